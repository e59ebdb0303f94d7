/*
 * Plain holder for a refId string and an integer time, defaulting to empty and zero.
 */
package jp.co.zenneno.videoplayerlib.data.entities;

/**
 * Id3Fillerパース結果Entity
 */
public class ID3fillerEntity {
    public String refId = "";
    public int time = 0;

}
