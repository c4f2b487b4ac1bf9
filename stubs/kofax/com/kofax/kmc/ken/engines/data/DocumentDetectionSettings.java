/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): the detection settings of
 * the document capture experience (a document inside the frame). Only the members this app calls.
 */
package com.kofax.kmc.ken.engines.data;

/**
 * Target frame of the document capture experience (a document inside the frame).
 */
public class DocumentDetectionSettings extends TargetFrameSettings {
}
