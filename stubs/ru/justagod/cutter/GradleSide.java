// Stand-in for the cutter Gradle plugin's side enum: names the side a class or member belongs to.
package ru.justagod.cutter;

public enum GradleSide { CLIENT, SERVER }
