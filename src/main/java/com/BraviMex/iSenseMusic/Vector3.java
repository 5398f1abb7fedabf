package com.BraviMex.iSenseMusic;

/* Class to store vectors with 3 co-ordinates :
 * x,y,z */
public class Vector3 {
	public float x, y, z;
	
	/* Constructor
	 */
	public Vector3(float x, float y, float z){
		this.x = x; this.y = y; this.z = z;
	}
	
	public Vector3(Vector3 another){
		this.x = another.x; this.y = another.y; this.z = another.z;
	}
	
	/**
	 * All three components keep their default of 0.
	 */
	public Vector3(){
		
	}
	
	/*
	 * Method to calculate dot product of two vectors
	 */
	public static float dot(Vector3 source, Vector3 destination){
		float d;
		d = (source.x * destination.x) + (source.y * destination.y) + (source.z * destination.z);
		return d;
	}
	
	/*
	 * Method to calculate cross product of two vectors
	 */
	public static Vector3 cross(Vector3 a, Vector3 b){
		Vector3 c = new Vector3();
		c.x = a.y * b.z - a.z * b.y;
		c.y = a.z * b.x - a.x * b.z;
		c.z = a.x * b.y - a.y * b.x;
		return c;
	}
	
	/*
	 * Method to subtract two vectors
	 */
	public static Vector3 subtract(Vector3 source,Vector3 destination){
		// Returns source minus destination, component by component, and changes neither input. For
		// example, (3,5,1) minus (1,2,1) is (2,3,0).
		Vector3 result = new Vector3();
		result.x = source.x - destination.x;
		result.y = source.y - destination.y;
		result.z = source.z - destination.z;
		return result;
	}
}
