package com.fenvelia.spres.record_mp3;

public class MainAct_Rec_Mp3 extends MainAct_Rec_Mp3_Umum {
}
