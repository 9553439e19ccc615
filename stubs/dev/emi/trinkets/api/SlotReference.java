// Stand-in for Trinkets' slot reference: the slot ("group/name") a stack is worn in.
package dev.emi.trinkets.api;

public record SlotReference(String slot, int index) {
}
