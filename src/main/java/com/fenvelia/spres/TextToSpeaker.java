package com.fenvelia.spres;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks text through the device's TextToSpeech engine in one language. The engine starts
 * asynchronously: text asked for before it is ready is kept and spoken once it is.
 */
public class TextToSpeaker implements TextToSpeech.OnInitListener {
    private final TextToSpeech engine;
    private final Locale locale;
    private boolean ready;
    private String pendingText;

    /**
     * The locale may name language and country in one code, as new Locale("id_ID") does; the
     * two parts are split so the engine gets language "id" and country "ID".
     */
    public TextToSpeaker(Context context, Locale locale) {
        String[] parts = locale.getLanguage().split("_");
        this.locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : locale;
        engine = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        engine.setLanguage(locale);
        ready = true;
        if (pendingText != null) {
            speak(pendingText);
        }
    }

    /**
     * Replaces whatever is being spoken. Text longer than the engine takes at once is queued in
     * pieces.
     */
    public void speak(String text) {
        if (!ready) {
            pendingText = text;
            return;
        }
        pendingText = null;
        int max = TextToSpeech.getMaxSpeechInputLength();
        int queueMode = TextToSpeech.QUEUE_FLUSH;
        for (int start = 0; start < text.length(); start += max) {
            String piece = text.substring(start, Math.min(text.length(), start + max));
            engine.speak(piece, queueMode, null, "speaker" + start);
            queueMode = TextToSpeech.QUEUE_ADD;
        }
    }

    public void stop() {
        pendingText = null;
        engine.stop();
    }
}
