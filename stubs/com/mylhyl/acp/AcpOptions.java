package com.mylhyl.acp;

/**
 * Stand-in for the unserved Acp permission library's options: the permissions to ask for, the
 * message shown when they are refused, and the texts of its buttons.
 */
public class AcpOptions {
    String[] permissions;
    /** Shown when refused (and as the reason before asking again). */
    String message;
    /** The button that opens the app's settings. */
    String settingsText;
    /** The button that only closes the message. */
    String closeText;
    /** The button under the reason, which goes on to ask. */
    String confirmText;

    /** Builds the options. */
    public static class Builder {
        private final AcpOptions options = new AcpOptions();

        public Builder setPermissions(String[] permissions) {
            options.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String message) {
            options.message = message;
            return this;
        }

        public Builder setDeniedSettingBtn(String settingsText) {
            options.settingsText = settingsText;
            return this;
        }

        public Builder setDeniedCloseBtn(String closeText) {
            options.closeText = closeText;
            return this;
        }

        public Builder setRationalBtn(String confirmText) {
            options.confirmText = confirmText;
            return this;
        }

        public AcpOptions build() {
            return options;
        }
    }
}
