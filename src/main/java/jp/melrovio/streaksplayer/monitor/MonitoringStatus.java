/*
 * Keeps monitoring state as independent bit flags in one int, with setters that set or clear a
 * single bit and getters that test it. A nested MonitoringAdStatus keeps its own separate flag
 * word for ad view state. The enabled field is kept outside the flag word, so reset clears the
 * flags but leaves enabled and adStatus untouched.
 */
package jp.melrovio.streaksplayer.monitor;

import androidx.annotation.NonNull;

public class MonitoringStatus {
    private static final int ZERO = 0;
    private static final int INIT = 1;
    /**
     * Bit 1 << 2 (value 4) has no named constant here; setViewed and isViewed use it.
     */
    private static final int STARTUP = 1 << 1;
    private static final int JOIN = 1 << 3;
    private static final int PAUSE = 1 << 4;
    private static final int RESUME = 1 << 5;
    private static final int SEEK = 1 << 6;
    private static final int BUFFERING = 1 << 7;
    private static final int FALLBACK = 1 << 8;
    private static final int AD = 1 << 9;
    private static final int FAIL = 1 << 10;
    private static final int END = 1 << 11;
    /**
     * Own flag word, separate from flags; setAd here and adStatus.setAd change different bits.
     */
    MonitoringAdStatus adStatus = new MonitoringAdStatus();
    private int flags;
    /**
     * Plain boolean outside the bit set; reset leaves it unchanged.
     */
    boolean enabled = true;

    public void setInit(boolean z) {
        setFlag(INIT, z);
    }

    public void setStart(boolean z) {
        setFlag(STARTUP, z);
    }

    public void setAd(boolean z) {
        setFlag(AD, z);
    }

    public void setFail(boolean z) {
        setFlag(FAIL, z);
    }

    public void setEnd(boolean z) {
        setFlag(END, z);
    }

    public boolean isInit() {
        return hasFlag(INIT);
    }

    public boolean isStart() {
        return hasFlag(STARTUP);
    }

    public boolean isJoin() {
        return hasFlag(JOIN);
    }

    public boolean isPause() {
        return hasFlag(PAUSE);
    }

    public boolean isResume() {
        return hasFlag(RESUME);
    }

    public boolean isSeek() {
        return hasFlag(SEEK);
    }

    public boolean isBuffering() {
        return hasFlag(BUFFERING);
    }

    public boolean isFallback() {
        return hasFlag(FALLBACK);
    }

    public boolean isAd() {
        return hasFlag(AD);
    }

    public boolean isFail() {
        return hasFlag(FAIL);
    }

    public boolean isEnd() {
        return hasFlag(END);
    }

    static class MonitoringAdStatus {
        private static final int AD_VIEW = 1 << 2;
        private int flags;

        private void setFlag(int flag, boolean selected) {
            // OR sets the bit and AND with its complement clears it. For example, flags 0b0100
            // cleared of flag 0b0100 gives 0, and setting it again gives 0b0100, with other bits
            // kept.
            this.flags = selected ? flags | flag : flags & ~flag;
        }

        private boolean hasFlag(int flag) {
            return (flags & flag) != 0;
        }

        public boolean isAd() {
            return hasFlag(AD_VIEW);
        }

        public void setAd(boolean attached) {
            setFlag(AD_VIEW, attached);
        }

        @Override
        public String toString() {
            return "MonitoringAdStatus{" +
                    "view=" + isAd() +
                    '}';
        }

    }

    private void setFlag(int flag, boolean selected) {
        this.flags = selected ? flags | flag : flags & ~flag;
    }

    private boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    /**
     * The literals 4, 16, 32 and 8 in these methods match 1 << 2, PAUSE, RESUME and JOIN, so these
     * setters share bits with the named getters.
     */
    public void setViewed(boolean selected) {
        setFlag(4, selected);
    }

    public void setPause(boolean selected) {
        setFlag(16, selected);
    }

    public void setResume(boolean selected) {
        setFlag(32, selected);
    }

    public void setJoin(boolean selected) {
        setFlag(8, selected);
    }

    public boolean isViewed() {
        return hasFlag(4);
    }

    /**
     * Only clears the outer flag word; adStatus flags and enabled are not touched.
     */
    public void reset() {
        flags = ZERO;
    }

    @NonNull
    @Override
    public String toString() {
        return "MonitoringStatus{" +
                "init=" + isInit() +
                ", start=" + isStart() +
                ", join=" + isJoin() +
                ", pause=" + isPause() +
                ", resume=" + isResume() +
                ", seek=" + isSeek() +
                ", buffer=" + isBuffering() +
                ", fallback=" + isFallback() +
                ", ad=" + isAd() +
                ", fail=" + isFail() +
                ", end=" + isEnd() +
                ", adStatus=" + adStatus +
                ", enable=" + enabled +
                '}';
    }

    public void setBuffering(boolean buffering) {
        setFlag(BUFFERING, buffering);
    }

}
