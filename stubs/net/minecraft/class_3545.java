// Stand-in for Minecraft's pair (class_3545).
package net.minecraft;

public record class_3545<A, B>(A method_15442, B method_15441) {
}
