package com.fenvelia.spres;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Speech_To_Text extends AppCompatActivity {
}
