// Stand-in for the AWS Mobile SDK's Kinesis recorder (aws-android-sdk-kinesis, which no registry here serves):
// it keeps the saved records in its directory; the AWS Kinesis service they would be sent to is not rebuilt,
// so submitAllRecords leaves them there.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder

import java.io.File

abstract class AbstractKinesisRecorder(private val directory: File) {
    private val file: File get() = File(directory, "kinesis_records")

    @Synchronized
    fun saveRecord(data: String, streamName: String) {
        directory.mkdirs()
        file.appendText(streamName + "\t" + data.replace("\n", " ") + "\n")
    }

    fun submitAllRecords() {
    }
}
