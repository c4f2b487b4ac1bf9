/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): the detection settings of
 * the fixed aspect ratio capture experience (a card-like rectangle). Only the members this app calls.
 */
package com.kofax.kmc.ken.engines.data;

/**
 * Target frame of the fixed aspect ratio capture experience (a card-like rectangle).
 */
public class FixedAspectRatioDetectionSettings extends TargetFrameSettings {
}
