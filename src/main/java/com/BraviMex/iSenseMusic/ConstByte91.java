package com.BraviMex.iSenseMusic;

class ConstByte91 { // Class used to get a constant 91
	byte getValue(){
		return 91;
	}
}
