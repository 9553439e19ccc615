/*
 * Sets up the pocket waystone mod at startup: it builds one item instance, registers it, adds it
 * to an item group, then wires a "sydarel" command tree, join and disconnect hooks, a packet
 * receiver and a block-break hook. The static POCKET_WAYSTONE_ITEM is assigned in onInitialize and
 * later read by the item-group callback and other classes. Most subcommands reach the Fabric
 * Waystones mod only by class name through reflection, so they still run when that mod is absent
 * and report what was not found. Per-player waystone state is held in SydaRelItem; this class
 * triggers its create, remove, force and break handlers and reads activeWaystoneHashes for
 * display.
 */
package com.SydaRel;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SydaRelMod implements ModInitializer {
	/**
	 * Namespace for both the item id here and the packet id in SydaRelNetworking.
	 */
	public static final String MOD_ID = "sydarel";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// The registered pocket waystone item
	public static net.minecraft.class_1792 POCKET_WAYSTONE_ITEM;

	/**
	 * Registration order matters only in that the item must be assigned before anything reads
	 * POCKET_WAYSTONE_ITEM; the group callback and commands run later, when their events fire.
	 */
	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Pocket Waystone Mod");

		// Create and register the item
		POCKET_WAYSTONE_ITEM = new SydaRelItem(new net.minecraft.class_1792.class_1793().method_7889(1));
		// Registers the instance under the id sydarel:pocket_waystone, and the same object stays
		// in POCKET_WAYSTONE_ITEM.
		net.minecraft.class_2378.method_10230(net.minecraft.class_7923.field_41178,
				new net.minecraft.class_2960(MOD_ID, "pocket_waystone"), POCKET_WAYSTONE_ITEM);

		// Add to item group
		net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents.modifyEntriesEvent(net.minecraft.class_7706.field_41060)
				.register(content -> {
					// This callback runs when the group's entries are built, after onInitialize
					// has assigned the field, so it never adds a null entry.
					content.method_45421(POCKET_WAYSTONE_ITEM);
				});

		// Register commands
		registerCommands();

		// Register lifecycle events for waystone management
		registerLifecycleEvents();

		// Register networking
		SydaRelNetworking.registerServerReceivers();

		// Register block break events
		registerBlockBreakEvents();

		// Log mod initialization
		LOGGER.info("Pocket Waystone Mod initialized!");
	}

	/**
	 * Every subcommand sits under the literal "sydarel", and every executes lambda returns 1
	 * whatever happened, so failures show only as red chat lines, never as a command failure.
	 */
	private void registerCommands() {
		net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT
				.register((dispatcher, registryAccess, environment) -> {
					dispatcher.register(net.minecraft.class_2170.method_9247("sydarel")
							.then(net.minecraft.class_2170.method_9247("debug").executes(context -> {
								// method_44023 gives null when the source is not a player, such as
								// the server console; then nothing is printed and the command
								// still returns 1.
								net.minecraft.class_3222 player = context.getSource().method_44023();
								if (player != null) {
									context.getSource()
											.method_45068(net.minecraft.class_2561
													.method_43470("§6=== Pocket Waystone Debug ==="));

									// Check if Fabric Waystones is installed
									String[] classesToCheck = { "wraith.fwaystones.FabricWaystones",
											"wraith.fwaystones.access.WaystoneStorage",
											"wraith.fwaystones.access.WaystoneValue",
											"wraith.fwaystones.util.WaystoneData",
											"wraith.fwaystones.item.LocalVoidItem" };

									context.getSource().method_45068(
											net.minecraft.class_2561.method_43470("§eChecking Fabric Waystones classes:"));

									// Class.forName both looks up and initializes each class; only
									// ClassNotFoundException is caught here, so each name gets a
									// green tick or a red cross and the loop continues to the next
									// name.
									for (String className : classesToCheck) {
										try {
											Class.forName(className);
											context.getSource().method_45068(
													net.minecraft.class_2561.method_43470("§a  ✓ " + className));
										} catch (ClassNotFoundException e) {
											context.getSource().method_45068(
													net.minecraft.class_2561.method_43470("§c  ✗ " + className));
										}
									}

									// List all active pocket waystones
									context.getSource().method_45068(
											net.minecraft.class_2561.method_43470("§eActive Pocket Waystones:"));
									// The map is keyed by the same per-player value that
									// method_5667 returns below; only the stored hashes are
									// printed, not the keys.
									if (SydaRelItem.activeWaystoneHashes.isEmpty()) {
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§7  None registered"));
									} else {
										SydaRelItem.activeWaystoneHashes.forEach((uuid, hash) -> context
												.getSource().method_45068(net.minecraft.class_2561
														.method_43470("§a  ✓ " + hash)));
									}

									// Check if player has their waystone
									if (SydaRelItem.activeWaystoneHashes.containsKey(player.method_5667())) {
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§aYour Pocket Waystone is registered!"));
										context.getSource().method_45068(net.minecraft.class_2561
												.method_43470("§7Hash: " + SydaRelItem.activeWaystoneHashes
														.get(player.method_5667())));
									} else {
										context.getSource().method_45068(net.minecraft.class_2561
												.method_43470("§cYou don't have an active Pocket Waystone."));
									}
								}
								return 1;
							}))
							.then(net.minecraft.class_2170.method_9247("storage").executes(context -> {
								context.getSource().method_45068(
										net.minecraft.class_2561.method_43470("§6=== Waystone Storage Info ==="));

								// Any reflective failure below (class missing, no public static
								// WAYSTONE_STORAGE field, access denied) lands in the catch and is
								// shown through its message.
								try {
									Class<?> fabricWaystones = Class.forName("wraith.fwaystones.FabricWaystones");
									java.lang.reflect.Field storageField = fabricWaystones.getField("WAYSTONE_STORAGE");
									Object storage = storageField.get(null);

									// Checked before storage.getClass() is called on it.
									if (storage == null) {
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§cWAYSTONE_STORAGE is null!"));
										return 1;
									}

									context.getSource().method_45068(net.minecraft.class_2561
											.method_43470("§aStorage class: " + storage.getClass().getName()));

									// List available methods
									context.getSource()
											.method_45068(net.minecraft.class_2561.method_43470("§eAvailable methods:"));
									// getMethods returns public methods including inherited ones;
									// names are matched case-insensitively, so
									// "getGlobalWaystones" matches both "waystone" and "global"
									// yet prints once because the checks share one if.
									for (java.lang.reflect.Method m : storage.getClass().getMethods()) {
										if (m.getName().toLowerCase().contains("waystone") || m.getName().toLowerCase()
												.contains("global") || m.getName().toLowerCase().contains("discover")) {
											context.getSource()
													.method_45068(net.minecraft.class_2561
															.method_43470("§7  - " + m.getName() + "(" + m
																	.getParameterCount()
																	+ " params)"));
										}
									}

								} catch (Exception e) {
									context.getSource()
											.method_45068(net.minecraft.class_2561
													.method_43470("§cError: " + e.getMessage()));
								}

								return 1;
							}))
							.then(net.minecraft.class_2170.method_9247("forceregister").requires(source -> source.method_9259(2)).executes(context -> {
								net.minecraft.class_3222 player = context.getSource().method_44023();
								if (player != null) {
									context.getSource()
											.method_45068(
													net.minecraft.class_2561.method_43470("§eForcing waystone registration..."));
									// All creation work, including any messages to the player, is
									// left to SydaRelItem.forceCreateWaystone.
									SydaRelItem.forceCreateWaystone(player);
								}
								return 1;
							}))
							.then(net.minecraft.class_2170.method_9247("waystonevalue").executes(context -> {
								// Uses getDeclared* calls, so private members of WaystoneValue are
								// listed but inherited ones are not.
								try {
									Class<?> waystoneValue = Class.forName("wraith.fwaystones.access.WaystoneValue");

									context.getSource().method_45068(
											net.minecraft.class_2561.method_43470("§6=== WaystoneValue Info ==="));

									// List constructors
									context.getSource().method_45068(net.minecraft.class_2561.method_43470("§eConstructors:"));
									for (java.lang.reflect.Constructor<?> c : waystoneValue.getDeclaredConstructors()) {
										// Builds a comma-separated list of simple type names, for
										// example a constructor taking a String and an int prints
										// as "(String, int)".
										StringBuilder params = new StringBuilder();
										for (Class<?> p : c.getParameterTypes()) {
											if (params.length() > 0)
												params.append(", ");
											params.append(p.getSimpleName());
										}
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§7  (" + params + ")"));
									}

									// List methods
									context.getSource().method_45068(net.minecraft.class_2561.method_43470("§eMethods:"));
									// Parameters are not printed here, so overloaded methods show
									// up as identical lines.
									for (java.lang.reflect.Method m : waystoneValue.getDeclaredMethods()) {
										context.getSource().method_45068(
												net.minecraft.class_2561
														.method_43470("§7  " + m.getName() + "() -> "
																+ m.getReturnType().getSimpleName()));
									}

									// List fields
									context.getSource().method_45068(net.minecraft.class_2561.method_43470("§eFields:"));
									for (java.lang.reflect.Field f : waystoneValue.getDeclaredFields()) {
										context.getSource().method_45068(
												net.minecraft.class_2561
														.method_43470("§7  " + f.getName() + ": "
																+ f.getType().getSimpleName()));
									}

								} catch (Exception e) {
									context.getSource()
											.method_45068(net.minecraft.class_2561
													.method_43470("§cError: " + e.getMessage()));
								}

								return 1;
							}))
							.then(net.minecraft.class_2170.method_9247("listall").requires(source -> source.method_9259(2)).executes(context -> {
								try {
									Class<?> fabricWaystones = Class.forName("wraith.fwaystones.FabricWaystones");
									java.lang.reflect.Field storageField = fabricWaystones.getField("WAYSTONE_STORAGE");
									Object storage = storageField.get(null);

									context.getSource().method_45068(
											net.minecraft.class_2561.method_43470("§6=== All Waystones in Storage ==="));

									// Get the WAYSTONES map if it exists
									for (java.lang.reflect.Field f : storage.getClass().getDeclaredFields()) {
										// Opens every field, private ones included, before the
										// name checks; a refusal throws and ends the whole listing
										// through the outer catch.
										f.setAccessible(true);
										if (f.getName().equals("WAYSTONES")) {
											Object value = f.get(storage);
											if (value instanceof java.util.Map) {
												java.util.Map<?, ?> map = (java.util.Map<?, ?>) value;
												context.getSource().method_45068(
														net.minecraft.class_2561.method_43470("§eWAYSTONES map size: "
																+ map.size()));

												// Post-increment prints the keys seen at counts 0
												// through 14, so a 20-entry map shows 15 keys and
												// then "... and 5 more"; the loop still walks every
												// key.
												int count = 0;
												for (Object key : map.keySet()) {
													if (count++ < 15) {
														context.getSource()
																.method_45068(net.minecraft.class_2561.method_43470("§7  - "
																		+ key.toString()));
													}
												}
												if (map.size() > 15) {
													context.getSource()
															.method_45068(net.minecraft.class_2561
																	.method_43470("§7  ... and " + (map.size()
																			- 15) + " more"));
												}
											}
										}

										if (f.getName().equals("GLOBAL_WAYSTONES")) {
											Object value = f.get(storage);
											if (value instanceof java.util.Set) {
												java.util.Set<?> set = (java.util.Set<?>) value;
												context.getSource().method_45068(
														net.minecraft.class_2561
																.method_43470("§eGLOBAL_WAYSTONES set size: "
																		+ set.size()));
												// Unlike the map, the global set is printed in full
												// with no cap.
												for (Object item : set) {
													context.getSource()
															.method_45068(net.minecraft.class_2561
																	.method_43470("§a  - " + item.toString()));
												}
											}
										}
									}

								} catch (Exception e) {
									context.getSource()
											.method_45068(net.minecraft.class_2561
													.method_43470("§cError: " + e.getMessage()));
									// Unlike the other subcommands, this one also writes the stack
									// trace to standard error.
									e.printStackTrace();
								}
								return 1;
							}))
							.then(net.minecraft.class_2170.method_9247("localvoid").executes(context -> {
								try {
									// Lists LocalVoidItem's declared methods with full parameter
									// lists, its declared fields and the simple name of its direct
									// superclass.
									Class<?> localVoidClass = Class.forName("wraith.fwaystones.item.LocalVoidItem");

									context.getSource().method_45068(
											net.minecraft.class_2561.method_43470("§6=== LocalVoidItem Info ==="));

									// List methods
									context.getSource().method_45068(net.minecraft.class_2561.method_43470("§eMethods:"));
									for (java.lang.reflect.Method m : localVoidClass.getDeclaredMethods()) {
										StringBuilder params = new StringBuilder();
										for (Class<?> p : m.getParameterTypes()) {
											if (params.length() > 0)
												params.append(", ");
											params.append(p.getSimpleName());
										}
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§7  " + m.getName() + "("
														+ params + ") -> " + m.getReturnType().getSimpleName()));
									}

									// List fields
									context.getSource().method_45068(net.minecraft.class_2561.method_43470("§eFields:"));
									for (java.lang.reflect.Field f : localVoidClass.getDeclaredFields()) {
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§7  " + f.getName() + ": "
														+ f.getType().getSimpleName()));
									}

									// Check parent class
									Class<?> parent = localVoidClass.getSuperclass();
									context.getSource().method_45068(
											net.minecraft.class_2561.method_43470("§eParent: " + parent.getSimpleName()));

								} catch (Exception e) {
									context.getSource()
											.method_45068(net.minecraft.class_2561
													.method_43470("§cError: " + e.getMessage()));
								}

								return 1;
							}))
							.then(net.minecraft.class_2170.method_9247("playeraccess").executes(context -> {
								// Returns before printing the header when no player ran the
								// command.
								net.minecraft.class_3222 player = context.getSource().method_44023();
								if (player == null)
									return 1;

								try {
									context.getSource().method_45068(
											net.minecraft.class_2561.method_43470("§6=== Player Waystone Access ==="));

									// Check PlayerEntityMixinAccess
									Class<?> playerAccessClass = Class
											.forName("wraith.fwaystones.access.PlayerEntityMixinAccess");
									context.getSource().method_45068(
											net.minecraft.class_2561.method_43470("§aMethods from PlayerEntityMixinAccess:"));

									for (java.lang.reflect.Method m : playerAccessClass.getDeclaredMethods()) {
										StringBuilder params = new StringBuilder();
										for (Class<?> p : m.getParameterTypes()) {
											if (params.length() > 0)
												params.append(", ");
											params.append(p.getSimpleName());
										}
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§7  " + m.getName() + "("
														+ params + ") -> " + m.getReturnType().getSimpleName()));
									}

									// Try to get the player's data if they implement this
									if (playerAccessClass.isInstance(player)) {
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§aPlayer implements PlayerEntityMixinAccess!"));

										// Try to get discovered waystones
										try {
											// Only a public no-argument getDiscoveredWaystones is
											// found; its own try keeps the method listing above
											// visible even when this lookup or call fails.
											java.lang.reflect.Method getDiscovered = playerAccessClass
													.getMethod("getDiscoveredWaystones");
											Object discovered = getDiscovered.invoke(player);

											if (discovered instanceof java.util.Set) {
												java.util.Set<?> set = (java.util.Set<?>) discovered;
												context.getSource().method_45068(
														net.minecraft.class_2561.method_43470("§eYour discovered waystones: "
																+ set.size()));

												// Caps the output at the first 10 entries in the
												// set's iteration order, with no "more" line, unlike
												// listall.
												int count = 0;
												for (Object item : set) {
													if (count++ < 10) {
														context.getSource().method_45068(
																net.minecraft.class_2561.method_43470("§7  - "
																		+ item.toString()));
													}
												}
											}
										} catch (Exception e) {
											context.getSource().method_45068(
													net.minecraft.class_2561.method_43470("§cgetDiscoveredWaystones failed: "
															+ e.getMessage()));
										}
									} else {
										context.getSource().method_45068(net.minecraft.class_2561
												.method_43470("§cPlayer does NOT implement PlayerEntityMixinAccess"));
									}

								} catch (ClassNotFoundException e) {
									// This narrower catch must come before the general Exception
									// one, and it gives a specific message when the interface
									// class is absent.
									context.getSource().method_45068(
											net.minecraft.class_2561.method_43470("§cPlayerEntityMixinAccess not found"));
								} catch (Exception e) {
									context.getSource()
											.method_45068(net.minecraft.class_2561
													.method_43470("§cError: " + e.getMessage()));
								}

								return 1;
							}))
							.then(net.minecraft.class_2170.method_9247("findwaystone").executes(context -> {
								context.getSource().method_45068(
										net.minecraft.class_2561.method_43470("§6=== Finding Waystone Block ==="));

								String[] possibleClasses = {
										"wraith.fwaystones.FabricWaystones",
										"wraith.fwaystones.registry.BlockRegistry",
										"wraith.fwaystones.registry.WaystoneBlockRegistry",
										"wraith.fwaystones.registry.ContentRegistry",
										"wraith.fwaystones.block.WaystoneBlock"
								};

								// Each class is tried on its own, so a missing name prints a red
								// line and the loop moves on to the next.
								for (String className : possibleClasses) {
									try {
										Class<?> clazz = Class.forName(className);
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§a✓ Found: " + className));

										// List static fields
										context.getSource()
												.method_45068(net.minecraft.class_2561.method_43470("§e  Fields:"));
										// getFields yields public fields including inherited ones,
										// and only the static ones are printed.
										for (java.lang.reflect.Field f : clazz.getFields()) {
											if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
												context.getSource()
														.method_45068(net.minecraft.class_2561
																.method_43470("§7    " + f.getName() + ": " + f.getType()
																		.getSimpleName()));
											}
										}
									} catch (ClassNotFoundException e) {
										context.getSource().method_45068(
												net.minecraft.class_2561.method_43470("§c✗ Not found: " + className));
									}
								}

								return 1;
							})));
				});
	}

	/**
	 * Join and disconnect handlers pair up so a player's waystone is created or refreshed on each
	 * login and removed on each logout.
	 */
	private void registerLifecycleEvents() {
		// Create waystone on player join
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			net.minecraft.class_3222 player = handler.method_32311();
			if (!player.method_37908().field_9236) { // Check if on server
				SydaRelItem.createOrUpdateWaystone(player);
			}
		});

		// Remove waystone on player disconnect
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			net.minecraft.class_3222 player = handler.method_32311();
			if (!player.method_37908().field_9236) { // Check if on server
				SydaRelItem.removeWaystone(player);
			}
		});
	}

	/**
	 * BEFORE listeners run ahead of the vanilla break; returning false cancels it, which is how
	 * the normal drops are avoided.
	 */
	private void registerBlockBreakEvents() {
		net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.BEFORE
				.register((world, player, pos, state, blockEntity) -> {
					// Only positions SydaRelItem recognises take this path; the position is
					// unregistered first, then the block is removed directly by the world call.
					if (SydaRelItem.isSydaRelBlock(pos)) {
						// Unregister the pocket waystone at this position
						SydaRelItem.onSydaRelBreak(pos);

						// Remove the block without drops
						world.method_8650(pos, false);

						// Log it
						LOGGER.info("Pocket waystone at {} broken without drops", pos);

						// Return false to cancel the normal break
						return false;
					}
					// Every other block break proceeds unchanged.
					return true;
				});
	}
}
