/*
 * Serializable bean holding a voice clip's length as text, read only.
 */
package com.welverex.sns.refoctbean;

import java.io.Serializable;

public class VoiceBean implements Serializable {
    private String voice_time;

    public String getVoice_time() {
        return voice_time;
    }
}
