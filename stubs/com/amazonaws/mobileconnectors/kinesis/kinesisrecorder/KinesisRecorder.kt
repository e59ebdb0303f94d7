// Stand-in for the AWS Mobile SDK's KinesisRecorder (see AbstractKinesisRecorder.kt).
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder

import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.regions.Regions
import java.io.File

class KinesisRecorder(
    directory: File,
    region: Regions,
    credentialsProvider: AWSCredentialsProvider,
    config: KinesisRecorderConfig,
) : AbstractKinesisRecorder(directory)
