package com.fenvelia.spres;

public class Act_Portrait_Crop extends Act_Portrait {
}
