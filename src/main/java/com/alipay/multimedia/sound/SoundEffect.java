/*
 * Defines the handle a caller gets for one prompt sound: play, stop, release and its resource id.
 * It also defines an Options value whose single flag, ignoreSystemSilent, drives equality, hashing
 * and a string key, so two Options with the same flag are interchangeable.
 */
package com.alipay.multimedia.sound;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 提示音stub
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface SoundEffect {

    void play();

    void stop();

    void release();

    /**
     * 获取当前提示音的resId值
     */
    int getResId();

    Options getOptions();

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    class Options {
        /**
         * Defaults to false, so a plain new Options() respects the system silent setting.
         */
        private boolean ignoreSystemSilent = false;

        public boolean isIgnoreSystemSilent() {
            return ignoreSystemSilent;
        }

        /**
         * Returns this so calls can be chained onto new Options().
         */
        public Options setIgnoreSystemSilent(boolean ignoreSystemSilent) {
            this.ignoreSystemSilent = ignoreSystemSilent;
            return this;
        }

        @Override
        public int hashCode() {
            // Autoboxing uses Boolean's cached TRUE and FALSE, so equal flags give the same
            // identity hash, which keeps it consistent with equals.
            return System.identityHashCode(ignoreSystemSilent);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SoundEffect.Options options = (SoundEffect.Options) o;
            return ignoreSystemSilent == options.ignoreSystemSilent;
        }

        /**
         * Gives "true" or "false", usable as a map key alongside a resId.
         */
        public String getUniqueKey(){
            return String.valueOf(ignoreSystemSilent);
        }

    }
}
