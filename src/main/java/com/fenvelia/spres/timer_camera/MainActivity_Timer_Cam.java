package com.fenvelia.spres.timer_camera;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity_Timer_Cam extends AppCompatActivity {
}
