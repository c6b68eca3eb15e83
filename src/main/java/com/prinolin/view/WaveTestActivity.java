/*
 * Starts a sound-wave decoding service when the screen is created and logs every code it reports.
 * The service runs for the activity's whole lifetime, from action in onCreate to exit in
 * onDestroy. Reported decode errors are ignored.
 */
package com.prinolin.view;

import android.app.Activity;
import android.os.Bundle;

import com.common.android.log.Log;
import com.prinolin.R;
import com.prinolin.service.wave.WaveDecodeService;

public class WaveTestActivity extends Activity {

    private WaveDecodeService service ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wave_test);
        service = new WaveDecodeService(this) ;
        service.setEventCallBack(new WaveDecodeService.EventCallBack() {
            @Override
            public void getCode(String waveCode) {
                Log.d("WAVE" , "解析:" + waveCode);
            }

            @Override
            public void error(int code) {
            }
        });
        service.action();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        service.exit();
    }
}
