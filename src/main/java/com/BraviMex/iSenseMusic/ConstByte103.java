package com.BraviMex.iSenseMusic;

class ConstByte103 { // Class used to get a constant 103
	byte getValue(){
		return 103;
	}
}
