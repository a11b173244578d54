package com.talrinex.encore.generated
