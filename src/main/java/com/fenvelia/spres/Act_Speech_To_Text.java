/*
 * Fills an editable text with what the device's speech recognizer hears, and shares that text. The
 * speak button starts the recognizer for a result tagged with SPEECH_REQUEST, and onActivityResult
 * copies its first result into the text field. The share button reads the field only when it is
 * clicked, so words typed or corrected by hand after recognition are what gets shared.
 */
package com.fenvelia.spres;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.robin.cemic.R;

import java.util.ArrayList;

/**
 * Speech to text: the device's speech recognizer listens, and the words it hears are put into an
 * editable text that can be shared.
 */
public class Act_Speech_To_Text extends AppCompatActivity {

    /**
     * Tags the recognizer's answer so that onActivityResult can tell it from any other result this
     * screen receives.
     */
    private static final int SPEECH_REQUEST = 301;

    private EditText spokenText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_to_text);
        spokenText = findViewById(R.id.editSpokenText);

        findViewById(R.id.buttonSpeak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent listen = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                listen.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                listen.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now");
                try {
                    // When no installed app handles the recognize action, this throws
                    // ActivityNotFoundException, which is caught so the screen shows a toast
                    // instead of crashing.
                    startActivityForResult(listen, SPEECH_REQUEST);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Act_Speech_To_Text.this, "Sorry, no speech recognizer on this device", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // An empty field is shared as an empty string; nothing here checks for it.
                share.putExtra(Intent.EXTRA_TEXT, spokenText.getText().toString());
                startActivity(Intent.createChooser(share, "Share text..."));
            }
        });
        findViewById(R.id.buttonTutup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SPEECH_REQUEST) {
            return;
        }
        // A cancelled recognition, a missing intent and a missing list all end as null, and the
        // next check treats them the same as an empty list.
        ArrayList<String> heard = resultCode == RESULT_OK && data != null
                ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
        if (heard == null || heard.isEmpty()) {
            Toast.makeText(this, "Nothing heard, please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first result is used, and it replaces the field's whole text rather than adding
        // to it.
        spokenText.setText(heard.get(0));
        // Puts the cursor after the last character, so further typing continues at the end.
        spokenText.setSelection(spokenText.length());
    }
}
