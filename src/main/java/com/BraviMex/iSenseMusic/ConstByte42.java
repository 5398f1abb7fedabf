package com.BraviMex.iSenseMusic;

class ConstByte42 { // Class used to get a constant 42
	byte getValue(){
		return 42;
	}
}
