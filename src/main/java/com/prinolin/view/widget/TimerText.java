/*
 * Shows a countdown as minutes:seconds. totalSecond holds milliseconds, whatever its name says.
 * Each START message on the handler takes off 1000, redraws, and schedules the next START one
 * second later, so the loop keeps itself going until its pending START is removed. updateSecond
 * starts or restarts that loop, updateSecondOnece only redraws, and stop cancels the loop through
 * END.
 */
package com.prinolin.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prinolin.R;

public class TimerText extends TextView
{
    private final int START = 1;
    private final int END = 2;
    
    /**
     * Milliseconds left, shared by the handler ticks and both update methods.
     */
    private int totalSecond;
    
    /**
     * Twenty seconds in milliseconds. Below it the text turns red.
     */
    private final int WARN_SECOND = 20 * 1000;
    
    public TimerText(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    
    public TimerText(Context context)
    {
        super(context);
    }
    
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case START:
                    // The tick takes off a second before it redraws, and the first START goes out
                    // with no delay, so the display drops a second at once.
                    totalSecond-=1000;
                    invalidateText();
                    sendEmptyMessageDelayed(START, 1000);
                    break;
                // Removing pending START messages ends the loop (as does detaching the view); without
                // it the view keeps showing "0:0".
                case END:
                    this.removeMessages(START);
                    break;
                default:
                    break;
            }
        };
    };
    
    public void updateSecond(int second)
    {
        this.totalSecond = second;
        // A countdown still running is replaced, not joined by a second one.
        handler.removeMessages(START);
        handler.sendEmptyMessage(START);
    }
    
    public void updateSecondOnece(int second) {
        totalSecond = second;
        invalidateText();
    }
    
    private void invalidateText()
    {
        if(totalSecond<=0){
            setText("0:0");
        } else {
            if(totalSecond<WARN_SECOND){
                setTextColor(getResources().getColor(R.color.red_error));
            } else {
                setTextColor(getResources().getColor(R.color.video_text_light));
            }
            // Example: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "2:5" with no
            // zero padding.
            long myminute = totalSecond / 1000 / 60;
            long mysecond = totalSecond / 1000 - 60 * myminute;
            if (mysecond < 0) {
                mysecond = 0;
            }
            setText(myminute + ":" + mysecond);
        }
    }
    
    public void stop()
    {
        handler.sendEmptyMessage(END);
    }

    /**
     * A countdown left running when the view goes (its screen closed without stop) ends here.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        handler.removeMessages(START);
    }
}
