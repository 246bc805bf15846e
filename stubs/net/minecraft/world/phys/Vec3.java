// Stand-in for Minecraft's vector, written for this project.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {

    /** distanceTo */
    public double m_82554_(Vec3 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
