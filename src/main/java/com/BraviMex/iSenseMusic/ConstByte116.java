package com.BraviMex.iSenseMusic;

class ConstByte116 { // Class used to get a constant 116
	byte getValue(){
		return 116;
	}
}
