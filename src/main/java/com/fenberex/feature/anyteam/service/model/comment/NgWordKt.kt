package com.fenberex.feature.anyteam.service.model.comment
