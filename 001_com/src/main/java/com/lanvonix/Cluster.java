/*
 * Groups items under one cluster number and keeps the cluster's color wrapped in an ItemColors
 * object. Changing the color replaces that object rather than altering it, and items are kept in
 * the order they were added.
 */
package com.lanvonix;

import java.awt.Color;
import java.util.Vector;

/***
 * The class handles an individual cluster: its color and items.
 */
public class Cluster {
     private int clusterNo; // Zero-based cluster number.
     private ItemColors itemColors;
     private Vector<Item> items;

     public Cluster(Integer clusterNo, Color clusterColor) {
          this.clusterNo = clusterNo;
          // Routing through setClusterColor builds itemColors the same way a later color change
          // does; getClusterColor would fail if itemColors were still unset.
          setClusterColor(clusterColor);
          items = new Vector<Item>();
     }

     public int getClusterNo() {
          return clusterNo;
     }

     public Color getClusterColor() {
          return itemColors.getColor();
     }

     public ItemColors getItemColors() {
          return itemColors;
     }

     public void setClusterColor(Color clusterColor) {
          // A new ItemColors is created on each call, so an instance obtained earlier from
          // getItemColors keeps the previous color.
          itemColors = new ItemColors(clusterColor);
     }

     public void addItem(Item item) {
          items.add(item);
     }

     public Item getItem(int i) {
          return items.get(i);
     }

     public int getSize() {
          return items.size();
     }
}
