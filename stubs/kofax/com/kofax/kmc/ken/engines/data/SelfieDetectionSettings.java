/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): the detection settings of
 * the selfie capture experience (a face inside an oval). Only the members this app calls.
 */
package com.kofax.kmc.ken.engines.data;

/**
 * Target frame of the selfie capture experience (a face inside an oval).
 */
public class SelfieDetectionSettings extends TargetFrameSettings {
}
