// Stand-in for the Open Measurement SDK script that the Brightcove SSAI plug-in ships as raw/omsdk_v1 (not served):
// the ad measurement service is not rebuilt, so the script does nothing.
