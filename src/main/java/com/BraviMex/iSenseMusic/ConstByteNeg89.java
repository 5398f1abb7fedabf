package com.BraviMex.iSenseMusic;

class ConstByteNeg89 { // Class used to get a constant -89
	byte getValue(){
		return -89;
	}
}
