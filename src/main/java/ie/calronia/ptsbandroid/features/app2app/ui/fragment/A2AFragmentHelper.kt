package ie.calronia.ptsbandroid.features.app2app.ui.fragment

/**
 * Created by the App2App fragments when they are built; it holds no state and does nothing more.
 */
class A2AFragmentHelper
