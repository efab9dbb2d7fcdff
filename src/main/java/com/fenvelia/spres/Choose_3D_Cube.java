package com.fenvelia.spres;

import androidx.appcompat.app.AppCompatActivity;

public class Choose_3D_Cube extends AppCompatActivity {
}
