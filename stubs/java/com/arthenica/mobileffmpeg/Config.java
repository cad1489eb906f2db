// Stand-in written for this project; replaces mobile-ffmpeg's Config
// (com.arthenica:mobile-ffmpeg): only the return-code constants the app uses.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private Config() {
    }
}
