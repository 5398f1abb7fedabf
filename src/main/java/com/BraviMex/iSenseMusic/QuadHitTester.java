package com.BraviMex.iSenseMusic;

/**
 * Tests a ray from the origin against a quad split into two triangles; a hit is recorded in
 * DisplayConfig.lastHitPoint.
 */
public class QuadHitTester
{
   /**
    * The three floats are the ray direction, not a point; quad.vertices needs at least 12 floats,
    * xyz per corner.
    */
   public boolean IntersectsQuad(QuadSprite quad, float linePositionX, float linePositionY, float lineDirectionZ)
   {
      //ray from the origin along the given direction
      Vector3 lineDirection = new Vector3(linePositionX,linePositionY, lineDirectionZ);
      
      Vector3 p0  = new Vector3(quad.vertices[0],quad.vertices[1],quad.vertices[2]);
      Vector3 p1  = new Vector3(quad.vertices[3],quad.vertices[4],quad.vertices[5]);
      Vector3 p2  = new Vector3(quad.vertices[6],quad.vertices[7],quad.vertices[8]);
      Vector3 p3  = new Vector3(quad.vertices[9],quad.vertices[10],quad.vertices[11]);
      
      // The quad is split along the p1-p2 diagonal into p0,p1,p2 and p1,p2,p3. If the first
      // triangle hits, the second is never tested, so only that point is recorded.
      boolean intersectsTri1 = RayHitsTriangle(p0,p1,p2,lineDirection);
      if (!intersectsTri1)
      {
         //test triangle 2
         return RayHitsTriangle(p1,p2,p3,lineDirection);
      }
      else
      {
         return true;
      }    
   }
   /**
    * The ray starts at the origin, so t = (N·v0)/(N·d). Example: v0=(0,0,-5), v1=(1,0,-5),
    * v2=(0,1,-5) give N=(0,0,1); d=(0.2,0.1,-1) gives denom -1, t=5, point (1,0.5,-5).
    */
   private boolean RayHitsTriangle(Vector3 v0,Vector3 v1,Vector3 v2, Vector3 rayDirection)
   {
      //find the normal to the plane of the triangle
      float planeN_x = ((v1.y - v0.y) * (v2.z - v0.z)) - ((v2.y - v0.y) * (v1.z - v0.z));
      float planeN_y = ((v1.z - v0.z) * (v2.x - v0.x)) - ((v2.z - v0.z) * (v1.x - v0.x));
      float planeN_z = ((v1.x - v0.x) * (v2.y - v0.y)) - ((v2.x - v0.x) * (v1.y - v0.y));
      
      float denom = planeN_x * rayDirection.x + planeN_y * rayDirection.y + planeN_z * rayDirection.z;
      
      //check to see if ray is parallel to plane
      if(denom == 0)
         return false;
      
      //calculate point where the ray intersects the plane.
      float t = (planeN_x * v0.x + planeN_y * v0.y + planeN_z * v0.z) / denom;
      //((intersection point) - v0) . planeN = 0 (expanded out to solve for the different axis that are unknowns)
      
      Vector3 intersectionPoint = new Vector3();
      
      // The origin term drops out, so the point is just the direction scaled by t.
      intersectionPoint.x = rayDirection.x *t;
      intersectionPoint.y = rayDirection.y *t;
      intersectionPoint.z = rayDirection.z *t;
      
      //need to test to see if the the intersection point is somewhere in
      //the triangle (inside or at the edge)
      return PointInTriangle(v0,v1,v2,intersectionPoint);
   }

   /**
    * Barycentric test: each weight is a sub-triangle's cross product projected on the normal, over
    * the full normal squared. A point on an edge gives 0 and counts as inside.
    */
   private boolean PointInTriangle(Vector3 v0, Vector3 v1, Vector3 v2, Vector3 pointOnPlane)
   {
      //edge vectors used to calculate u,v,w
      Vector3 a = new Vector3(Vector3.subtract(v2, v1));
      Vector3 b = new Vector3(Vector3.subtract(v0, v2));
      Vector3 c = new Vector3(Vector3.subtract(v1, v0));
      
      //vector between the points
      Vector3 ap = new Vector3(Vector3.subtract(pointOnPlane, v0));
      Vector3 bp = new Vector3(Vector3.subtract(pointOnPlane, v1));
      Vector3 cp2 = new Vector3(Vector3.subtract(pointOnPlane, v2));
      
      //calculate u,v,w
      Vector3 normal = new Vector3(Vector3.cross(a, b));

      float normSquared = Vector3.dot(normal, normal);
      //if u, v or w is <0 the point is outside of the triangle
      float u = Vector3.dot(Vector3.cross(a, cp2), normal)/normSquared;
      if (u < 0) return false;
      
      float vC = Vector3.dot(Vector3.cross(b, ap), normal)/normSquared;
      if (vC < 0) return false;
      
      float w = Vector3.dot(Vector3.cross(c, bp), normal)/normSquared;
      if (w < 0) return false;
      
      //point is in the triangle; with no slot set, just record it as the closest point
      if (DisplayConfig.selectedIndex == -1)
      {
         DisplayConfig.lastHitPoint.x = pointOnPlane.x;
         DisplayConfig.lastHitPoint.y = pointOnPlane.y;
         DisplayConfig.lastHitPoint.z = pointOnPlane.z;
         return true;
      }
      else
      {
         //determine if the intersection point is closer than the previous point
         if (DisplayConfig.lastHitPoint.z > pointOnPlane.z) return false; //if not, return false.
         //set latest to closest
         DisplayConfig.lastHitPoint.x = pointOnPlane.x;
         // Equal z passes the check above, so a tie replaces the stored point.
         DisplayConfig.lastHitPoint.y = pointOnPlane.y;
         DisplayConfig.lastHitPoint.z = pointOnPlane.z;
      }
      return true;
   }
}
