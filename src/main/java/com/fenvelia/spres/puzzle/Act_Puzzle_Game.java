package com.fenvelia.spres.puzzle;

import androidx.appcompat.app.AppCompatActivity;

public class Act_Puzzle_Game extends AppCompatActivity {
}
