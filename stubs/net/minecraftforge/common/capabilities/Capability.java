// Stand-in for Forge's capability key, written for this project.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
}
