// Stand-in for Bukkit's Location: the stand-in server has one world and no coordinates.
package org.bukkit;

public class Location {
}
