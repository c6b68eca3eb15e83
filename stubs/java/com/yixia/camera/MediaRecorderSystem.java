package com.yixia.camera;

/**
 * Stand-in for VCamera's recorder on Android's own MediaRecorder, written from the app's calls
 * (an instanceof test only): it records as MediaRecorderBase does.
 */
public class MediaRecorderSystem extends MediaRecorderBase {
}
