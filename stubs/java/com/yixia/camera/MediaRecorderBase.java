package com.yixia.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for VCamera's recorder with the app's own additions (CropInterface, setCropImg,
 * startEncoding(int), the onEncodeSpec* callbacks), written from the app's calls. No camera or
 * codec is touched: while a part records, its raw file grows by one FRAME_BYTES frame per
 * FRAME_MS of SystemClock time (Robolectric moves it as its main looper is idled); stopping it
 * writes the part's thumbnail, which setCropImg then hands on. Encoding writes playable clips,
 * "YXVS" then the frames, whose length the Vitamio stand-in reads: one part alone
 * (startEncoding(int)) or all parts joined into the media object's output (startEncoding()).
 * Thumbnails and encode results reach their listeners later, on the main thread.
 */
public class MediaRecorderBase {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();

        void onEncodeSpecStart();

        void onEncodeSpecComplete(int pos, String url);

        void onEncodeSpecError();
    }

    /** Told the thumbnail of the part just recorded. */
    public interface CropInterface {
        void cropImgUrl(String cropImgUrl);
    }

    private static final String CLIP_TAG = "YXVS";
    private static final int FRAME_BYTES = 32;
    private static final int FRAME_MS = 40;
    private static final int PUMP_MS = 200;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaObject mediaObject;
    private OnErrorListener onErrorListener;
    private OnEncodeListener onEncodeListener;
    private CropInterface cropInterface;
    private boolean previewing;
    private boolean frontCamera;
    private MediaObject.MediaPart recording;
    private int framesWritten;

    private final Runnable pump = new Runnable() {
        @Override
        public void run() {
            if (recording == null) return;
            writeFrames(recording);
            main.postDelayed(this, PUMP_MS);
        }
    };

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnEncodeListener(OnEncodeListener l) {
        onEncodeListener = l;
    }

    public void setCropInterface(CropInterface cropInterface) {
        this.cropInterface = cropInterface;
    }

    public MediaObject setOutputDirectory(String key, String path) {
        new File(path).mkdirs();
        mediaObject = new MediaObject(key, path);
        return mediaObject;
    }

    /** Where the camera preview would show; the stand-in draws none. */
    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    /** Opens the camera and starts its preview. */
    public void prepare() {
        startPreview();
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        stopRecord();
        previewing = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Starts a new part, or gives null when there is no preview, no output folder or no time left. */
    public MediaObject.MediaPart startRecord() {
        if (!previewing || mediaObject == null || recording != null) return null;
        if (mediaObject.getMaxDuration() > 0 && mediaObject.getDuration() >= mediaObject.getMaxDuration()) return null;
        MediaObject.MediaPart part = mediaObject.buildMediaPart();
        try (OutputStream out = new FileOutputStream(part.mediaPath)) {
            out.write(CLIP_TAG.getBytes("US-ASCII"));
        } catch (IOException e) {
            mediaObject.removePart(part, true);
            if (onErrorListener != null) onErrorListener.onVideoError(1, 0);
            return null;
        }
        recording = part;
        framesWritten = 0;
        main.postDelayed(pump, PUMP_MS);
        return part;
    }

    /** Ends the part being recorded: its last frames and its thumbnail are written. */
    public void stopRecord() {
        MediaObject.MediaPart part = recording;
        if (part == null) return;
        main.removeCallbacks(pump);
        recording = null;
        if (!part.recording) return; // removed while recording
        part.stop();
        writeFrames(part);
        Bitmap thumb = Bitmap.createBitmap(96, 72, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(frontCamera ? Color.rgb(0x3f, 0x9f, 0x6f) : Color.rgb(0x3f, 0x6f, 0xbf));
        try (OutputStream out = new FileOutputStream(part.thumbPath)) {
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            if (onErrorListener != null) onErrorListener.onVideoError(1, 0);
        }
    }

    private void writeFrames(MediaObject.MediaPart part) {
        int due = part.getDuration() / FRAME_MS;
        if (due <= framesWritten) return;
        try (OutputStream out = new FileOutputStream(part.mediaPath, true)) {
            byte[] frame = new byte[FRAME_BYTES];
            for (; framesWritten < due; framesWritten++) {
                frame[0] = (byte) (framesWritten >> 8);
                frame[1] = (byte) framesWritten;
                frame[2] = (byte) (frontCamera ? 1 : 0);
                out.write(frame);
            }
        } catch (IOException e) {
            if (onErrorListener != null) onErrorListener.onVideoError(1, 0);
        }
    }

    /** Sends the thumbnail of the part last recorded to the CropInterface, later, on the main thread. */
    public void setCropImg() {
        final MediaObject.MediaPart part = mediaObject == null ? null : mediaObject.getCurrentPart();
        if (part == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cropInterface != null) cropInterface.cropImgUrl(part.thumbPath);
            }
        });
    }

    /** Joins every part into the media object's output video. */
    public void startEncoding() {
        main.post(new Runnable() {
            @Override
            public void run() {
                OnEncodeListener l = onEncodeListener;
                if (l != null) l.onEncodeStart();
                boolean ok = mediaObject != null && !mediaObject.getMedaParts().isEmpty();
                if (ok) {
                    try (OutputStream out = new FileOutputStream(mediaObject.getOutputTempVideoPath())) {
                        out.write(CLIP_TAG.getBytes("US-ASCII"));
                        int n = mediaObject.getMedaParts().size();
                        for (int i = 0; i < n; i++) {
                            copyFrames(mediaObject.getPart(i), out);
                            if (l != null) l.onEncodeProgress((i + 1) * 100 / n);
                        }
                    } catch (IOException e) {
                        ok = false;
                    }
                }
                if (l == null) return;
                if (ok) l.onEncodeComplete();
                else l.onEncodeError();
            }
        });
    }

    /** Makes a playable clip of one part, kept as its tempMediaPath. */
    public void startEncoding(final int index) {
        main.post(new Runnable() {
            @Override
            public void run() {
                OnEncodeListener l = onEncodeListener;
                if (l != null) l.onEncodeSpecStart();
                String url = null;
                if (mediaObject != null && index >= 0 && index < mediaObject.getMedaParts().size()) {
                    MediaObject.MediaPart part = mediaObject.getPart(index);
                    String path = part.mediaPath.replaceFirst("\\.v$", ".mp4");
                    try (OutputStream out = new FileOutputStream(path)) {
                        out.write(CLIP_TAG.getBytes("US-ASCII"));
                        copyFrames(part, out);
                        part.tempMediaPath = url = path;
                    } catch (IOException e) {
                        url = null;
                    }
                }
                if (l == null) return;
                if (url != null) l.onEncodeSpecComplete(index, url);
                else l.onEncodeSpecError();
            }
        });
    }

    private static void copyFrames(MediaObject.MediaPart part, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(part.mediaPath)) {
            in.skip(CLIP_TAG.length());
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    /** Stops recording and the preview; prepare() opens them again. The files stay. */
    public void release() {
        stopPreview();
    }
}
