package com.BraviMex.iSenseMusic;

class ConstByte80 { // Class used to get a constant 80
	byte getValue(){
		return 80;
	}
}
