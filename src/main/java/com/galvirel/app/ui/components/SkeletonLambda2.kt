package com.galvirel.app.ui.components
