package com.realsil.sdk.core;

/**
 * Stand-in for Realtek's SDK core (com.realsil.sdk.core, not served on Maven Central): the SDK's
 * log settings, given to RtkCore.initialize.
 */
public class RtkConfigure {

    final boolean debugEnabled;
    final boolean printLog;
    final String logTag;

    private RtkConfigure(Builder builder) {
        this.debugEnabled = builder.debugEnabled;
        this.printLog = builder.printLog;
        this.logTag = builder.logTag;
    }

    public static class Builder {
        private boolean debugEnabled;
        private boolean printLog;
        private String logTag = "Realtek";

        /** Debug lines too, not only warnings and errors. */
        public Builder debugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        /** Print the SDK's log to the system log at all. */
        public Builder printLog(boolean printLog) {
            this.printLog = printLog;
            return this;
        }

        public Builder logTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public RtkConfigure build() {
            return new RtkConfigure(this);
        }
    }
}
