/*
 * Builds a screen section with the app title, an explanatory line and one rounded "Auto" tile.
 * Tapping the tile tries to open the system radio information screen, using an explicit Intent on
 * API 30 and above and the am shell command below that. Launch errors are caught and printed. The
 * click then always asks the passed-in MainActivity to show an interstitial ad.
 */
package com.zalnolio.sava.networkmode

import android.content.Intent
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.IOException
import kotlin.concurrent.thread

@Composable
fun ButtonsSection(mainActivity: MainActivity) {
    // The context is read here during composition because the onClick lambda is not composable and
    // cannot read LocalContext itself.
    val context = LocalContext.current
    // The painter is resolved once per composition and handed to the Icon below.
    val auto = painterResource(R.drawable.round_start_24)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.app_name),
            color = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier.padding(16.dp),
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal
        )
        Text(
            text = stringResource(R.string.different_devices_require),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            modifier = Modifier.padding(start = 16.dp, bottom = 16.dp),
        )
        // The Row's horizontal padding of 16dp adds to the Column's 16dp, so the tile starts 32dp
        // from the left edge. The trailing spacer adds 16dp more on the right, so the tile ends
        // 48dp from the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp, 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weight lets the tile fill the Row width left after the spacer. Clip comes before
            // background and clickable so the colour and the touch ripple both follow the 25dp
            // corners. Padding comes after clickable, so the padded area also responds to taps.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(25.dp))
                    .background(MaterialTheme.colorScheme.secondaryContainer) // MD3 secondary container
                    .clickable(onClick = {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            try {
                                val intent = Intent(Intent.ACTION_MAIN)
                                intent.setClassName("com.android.phone", "com.android.phone.settings.RadioInfo")
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            try {
                                // On API levels below 30 the screen is opened through the am shell
                                // command as user 0, not through an Intent. A thread waits for the
                                // process and frees it; a failed launch does not show up here.
                                val process = Runtime.getRuntime().exec("am start --user 0 -n com.android.settings/.RadioInfo")
                                // Waiting on the main thread would block the click handler. This
                                // background thread waits for the process to end and then destroys
                                // it.
                                thread { process.waitFor(); process.destroy() }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                val intent = Intent(Intent.ACTION_MAIN)
                                intent.setClassName("com.android.settings", "com.android.settings.RadioInfo")
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        mainActivity.showInterstitialAd()
                    })
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The content description comes from a string resource, so screen readers
                    // announce the icon, while the visible label below is fixed text.
                    Icon(
                        painter = auto,
                        contentDescription = stringResource(R.string.auto),
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                    // An 8dp vertical gap separates the icon from the label.
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "Auto",
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            // This spacer sits after the weighted tile, so it keeps a fixed 16dp of empty space at
            // the Row's right end.
            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}
