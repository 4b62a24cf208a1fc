// Stand-in for the MCI cloud phone player video settings (com.mci.play.SWPlayInfo): a plain holder.
package com.mci.play;

public class SWPlayInfo {
    public static class VideoLevel {
        public int resolution;
        public int bitrate;
        public int maxFps;
        public int minFps;
        public int gop;
        public int encodeType;
    }
}
