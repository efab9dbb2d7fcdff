package com.fenvelia.spres;

public class Main_Blur_Camera_Hor extends Main_Blur_Profile_Hor {
}
