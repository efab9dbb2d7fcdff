package com.fenvelia.spres;

public class Act_Land_Crop extends Act_landscape {
}
