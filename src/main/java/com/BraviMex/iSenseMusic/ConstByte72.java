package com.BraviMex.iSenseMusic;

class ConstByte72 { // Class used to get a constant 72
	byte getValue(){
		return 72;
	}
}
