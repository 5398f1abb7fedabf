package com.BraviMex.iSenseMusic;

class ConstByteNeg92 { // Class used to get a constant -92
	byte getValue(){
		return -92;
	}
}
