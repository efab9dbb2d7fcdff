package com.fenvelia.spres;

public class Main_Blur_Camera_Ver extends Main_Blur_Profile_Ver {
}
