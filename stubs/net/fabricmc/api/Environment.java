// Stand-in for Fabric Loader's annotation marking code for one environment.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
