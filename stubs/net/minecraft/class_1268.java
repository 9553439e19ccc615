// Stand-in for Minecraft's hand (class_1268); the stand-in game only uses the main hand.
package net.minecraft;

public enum class_1268 {
    field_5808
}
