// Stand-in for Minecraft's packet buffer (class_2540); the mod's packet carries no data.
package net.minecraft;

public class class_2540 {
}
