// Stand-in for Minecraft's text component, written for this project: plain text only.
package net.minecraft.network.chat;

@FunctionalInterface
public interface Component {

    String getString();
}
